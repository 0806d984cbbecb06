/*
 * Creates both password views directly, without an activity. PasswordInputView is fed by setting
 * and appending text. PasswordView is driven by clicking its number-pad keys, which press finds by
 * their label under pwd_keys. Each view holds at most six digits and calls its listener once for
 * each complete six-digit entry. After clear(), PasswordView accepts and reports a new entry.
 */
package com.norsanor.agencymanager.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsanor.agencymanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay-password entry: the six boxes of the set-password and withdrawal screens, and the number
 * pad of the payment sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordEntryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void inputViewReportsOnlyACompleteSixDigitEntry() {
        final List<String> reported = new ArrayList<>();
        PasswordInputView view = new PasswordInputView(context, null);
        view.setOnInputFinishListener(new PasswordInputView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                reported.add(password);
            }
        });
        // Five digits are not a complete entry, so nothing is reported.
        view.setText("12345");
        assertEquals(0, reported.size());
        // The sixth digit completes the entry and reports it once; the seventh is dropped and
        // causes no second report.
        view.append("6");
        view.append("7");
        assertEquals("123456", view.getText().toString());
        assertEquals(1, reported.size());
        assertEquals("123456", reported.get(0));
    }

    @Test
    public void keypadFillsSixDigitsAndDeleteTakesTheLastBack() {
        final int[] finished = {0};
        PasswordView view = new PasswordView(context, null);
        view.setOnFinishInput(new PasswordView.OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                finished[0]++;
            }
        });
        // The 删除 key removes the 9, leaving 1 2 3 4 5, which is one digit short of complete.
        for (String key : new String[]{"1", "2", "3", "4", "9", "删除", "5"}) {
            press(view, key);
        }
        assertEquals(0, finished[0]);
        press(view, "6");
        // "6" completes 123456; "7" is ignored, and the count stays at 1.
        press(view, "7");
        assertEquals(1, finished[0]);
        assertEquals("123456", view.getStrPassword());

        // A refused password is typed again from the start (ZFActivity).
        view.clear();
        for (String key : new String[]{"6", "5", "4", "3", "2", "1"}) {
            press(view, key);
        }
        // After clear() the listener fires again for the new entry, bringing the count to 2.
        assertEquals(2, finished[0]);
        assertEquals("654321", view.getStrPassword());
    }

    /**
     * Expects pwd_keys to hold only rows of TextView keys, since the casts fail otherwise. It
     * clicks the first key whose label equals the given text, and an unknown label fails the test.
     */
    private static void press(PasswordView view, String key) {
        ViewGroup keys = (ViewGroup) view.findViewById(R.id.pwd_keys);
        for (int r = 0; r < keys.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) keys.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView keyView = (TextView) row.getChildAt(i);
                if (key.contentEquals(keyView.getText())) {
                    keyView.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no key " + key);
    }
}
