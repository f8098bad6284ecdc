/*
 * Stand-in for the outside SDK's callback interface with its two actions.
 */
package com.daltalor.studio.common.callback;

public interface ActionCallback {
    void onPrimaryAction();

    void onSecondaryAction();
}
