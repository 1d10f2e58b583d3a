/*
 * Shows or hides a delete icon beside each of three text fields, depending on whether that field
 * holds text. One shared instance acts as the text and focus listener for all three fields.
 * setITextWatcher must run before setDelImageView, because setDelImageView does nothing until the
 * fields are stored. setDelImageView sets each icon's starting visibility from the trimmed text,
 * and afterTextChanged then keeps the matching icon in step as the user types. Focus changes are
 * only recorded in whoHasFocus and change no icon.
 */
package com.branevia.newipbroadcast.utils;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class EditTextImageUtil implements View.OnFocusChangeListener, TextWatcher {
    /**
     * The single instance lives in a static field, so the fields and icons it stores stay
     * referenced until later calls replace them.
     */
    @SuppressLint("StaticFieldLeak")
    private static EditTextImageUtil editTextImageUtil;
    private EditText editTextIp;
    private EditText editTextUser;
    private EditText editTextPwd;
    private ImageView login_ip_del;
    private ImageView login_user_del;
    private ImageView login_password_del;
    /**
     * Starts at 0 and becomes 1, 2 or 3 for editTextIp, editTextUser or editTextPwd after a focus
     * change; nothing in this class reads it.
     */
    private int whoHasFocus = 0;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EditTextImageUtil getInstance() {
        if (editTextImageUtil == null) {
            editTextImageUtil = new EditTextImageUtil();
        }
        return editTextImageUtil;
    }

    /**
     * Does nothing unless all three fields are non-null. The same listener is attached to every
     * field; afterTextChanged updates the icon of the field whose text changed.
     */
    public void setITextWatcher(EditText editTextIp, EditText editTextUser, EditText editTextPwd) {
        if (editTextIp != null && editTextUser != null && editTextPwd != null)  {
            this.editTextIp = editTextIp;
            this.editTextUser = editTextUser;
            this.editTextPwd = editTextPwd;
            editTextIp.addTextChangedListener(this);
            editTextIp.setOnFocusChangeListener(this);
            editTextUser.addTextChangedListener(this);
            editTextUser.setOnFocusChangeListener(this);
            editTextPwd.addTextChangedListener(this);
            editTextPwd.setOnFocusChangeListener(this);
        }

    }

    /**
     * All three fields must already be stored by setITextWatcher; otherwise, or if any icon is
     * null, nothing is stored and the icons keep their current visibility. Starting visibility
     * uses trimmed text, so a field holding "  " trims to length 0 and starts with its icon GONE.
     */
    public void setDelImageView(ImageView login_ip_del, ImageView login_user_del, ImageView login_password_del) {
        if (login_ip_del != null && login_user_del != null && login_password_del != null &&
                editTextIp != null && editTextUser != null && editTextPwd != null) {
            this.login_ip_del = login_ip_del;
            this.login_user_del = login_user_del;
            this.login_password_del = login_password_del;
            String editTextIpStr = editTextIp.getText().toString().trim();
            String editTextUserStr = editTextUser.getText().toString().trim();
            String editTextPwdStr = editTextPwd.getText().toString().trim();
            login_ip_del.setVisibility(editTextIpStr.length() == 0 ? View.GONE : View.VISIBLE);
            login_user_del.setVisibility(editTextUserStr.length() == 0 ? View.GONE : View.VISIBLE);
            login_password_del.setVisibility(editTextPwdStr.length() == 0 ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (editTextIp != null && editTextUser != null && editTextPwd != null) {
            if (v.getId() == editTextIp.getId()) {
                whoHasFocus = 1;
            } else if (v.getId() == editTextUser.getId()) {
                whoHasFocus = 2;
            }else if (v.getId() == editTextPwd.getId()) {
                whoHasFocus = 3;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Here the length is not trimmed, so typing "  " shows the icon. The field is the one
        // whose Editable s is.
        if (login_ip_del != null && login_user_del != null && login_password_del != null ) {
            // Finds the field by comparing s with each field's Editable by reference; an Editable
            // matching none maps to 0 and changes nothing. Until setDelImageView has stored the
            // icons, the guard above skips this whole step.
            switch (s == editTextIp.getText() ? 1 : s == editTextUser.getText() ? 2 : s == editTextPwd.getText() ? 3 : 0) {
                case 1: {
                    login_ip_del.setVisibility(s.length() <= 0 ? View.GONE : View.VISIBLE);
                    break;
                }

                case 2: {
                    login_user_del.setVisibility(s.length() <= 0 ? View.GONE : View.VISIBLE);
                    break;
                }
                case 3: {
                    login_password_del.setVisibility(s.length() <= 0 ? View.GONE : View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
        }
    }


    private void setOnFocusVisibility() {
        login_ip_del.setVisibility(View.GONE);
        login_user_del.setVisibility(View.GONE);
        login_user_del.setVisibility(View.GONE);
    }
}
