/*
 * Receives the contact id of a row tapped in GroupFragment.
 */
package com.netease.nim.uikit.mywork;

public interface OnSharePersonClickListener {
    void onClick(String contactId);
}
