package com.mivorio.dev649829.app652543;

/**
 * An action that waits to be carried out, such as until a permission is granted.
 */
public final class PendingAction
{
}
