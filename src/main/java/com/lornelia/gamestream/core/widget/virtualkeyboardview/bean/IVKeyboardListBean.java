/*
 * Implemented by every kind of entry, so one list can mix entries of different kinds.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * An entry of the virtual keyboard list; the type tells which row layout shows it.
 */
public interface IVKeyboardListBean {

    int getType();
}
