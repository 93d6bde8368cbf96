package com.bralarex.framework.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入: keeps the EditText a valid amount (digits, one point, at most two decimals); an
 * empty field becomes the default text. Subclasses call super.afterTextChanged first.
 */
public class MoneyText implements TextWatcher {
    private EditText editText;
    private String def;
    private boolean busy;

    public MoneyText(EditText editText, String def) {
        this.editText = editText;
        this.def = def;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (busy)
            return;
        String text = s.toString();
        StringBuilder sb = new StringBuilder();
        int point = -1;
        for (char c : text.toCharArray()) {
            if (c == '.' && point < 0) {
                point = sb.length();
                sb.append(c);
            } else if (c >= '0' && c <= '9' && (point < 0 || sb.length() - point <= 2)) {
                sb.append(c);
            }
        }
        // "05" becomes "5", ".5" becomes "0.5"
        while (sb.length() > 1 && sb.charAt(0) == '0' && sb.charAt(1) != '.')
            sb.deleteCharAt(0);
        if (sb.length() > 0 && sb.charAt(0) == '.')
            sb.insert(0, '0');
        String money = sb.length() == 0 ? def : sb.toString();
        if (!money.equals(text)) {
            busy = true;
            editText.setText(money);
            editText.setSelection(editText.getText().length());
            busy = false;
        }
    }
}
