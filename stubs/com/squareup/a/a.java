// Stand-in for com.squareup.a.a: the one shared helper instance that the application keeps.
package com.squareup.a;

public final class a
{
    public static final a a = new a();
}
