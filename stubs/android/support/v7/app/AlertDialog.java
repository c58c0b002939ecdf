// Stand-in for the support library's AlertDialog: the platform's dialog, built with a message and two buttons.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog
{
    AlertDialog(Context context)
    {
        super(context);
    }

    public static class Builder
    {
        private final AlertDialog dialog;

        public Builder(Context context)
        {
            dialog = new AlertDialog(context);
        }

        /** Sets the message. */
        public Builder b(CharSequence message)
        {
            dialog.setMessage(message);
            return this;
        }

        /** Sets the positive button. */
        public Builder a(DialogInterface.OnClickListener listener)
        {
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(android.R.string.ok), listener);
            return this;
        }

        /** Sets the negative button. */
        public Builder b(DialogInterface.OnClickListener listener)
        {
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(android.R.string.cancel), listener);
            return this;
        }

        public AlertDialog create()
        {
            return dialog;
        }

        /** Same as create(). */
        public AlertDialog a()
        {
            return create();
        }
    }
}
