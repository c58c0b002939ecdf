// Stand-in for the support library's ActionBar: hands on to the platform's action bar.
package android.support.v7.app;

public class ActionBar
{
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar)
    {
        this.bar = bar;
    }

    /** Shows the bar, or hides it for {@code false}. */
    public void b(boolean shown)
    {
        if(shown)
        {
            bar.show();
        }
        else
        {
            bar.hide();
        }
    }
}
