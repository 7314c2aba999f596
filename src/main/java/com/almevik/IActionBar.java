/*
 * Lets an activity supply its body to BaseActivity: a layout id as an Integer, or a Fragment.
 */
package com.almevik;

public interface IActionBar {

    public abstract Object getContentLayoutResId();
}
