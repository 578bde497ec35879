/*
 * A small view contract for fragments: show or hide a progress dialog and display an error
 * message.
 */
package com.solnevik.main.ui.iView;

public interface IBaseFragment {

    void showProgressDialog();

    void hideProgressDialog();

    void showError(String msg);

}
