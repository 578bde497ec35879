package com.solnevik.athletic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.solnevik.Screens;
import com.solnevik.main.ui.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** Opens the home hub's grid items; taps and another player. */
final class Hub {
    private Hub() {
    }

    /** Taps the hub's grid item and starts the screen it opens. */
    static Activity open(Activity home, int item) throws Exception {
        GridView grid = home.findViewById(R.id.gridView_home_mess);
        grid.getAdapter().getView(item, null, grid).findViewById(R.id.imageView_item_pager_home).performClick();
        return Screens.next();
    }

    /** Taps a view the way a user does: at least 600 ms after the last tap. */
    static void tap(View v) throws Exception {
        Screens.run(600);
        v.performClick();
    }

    /** The shown support dialog fragment's dialog. */
    static Dialog dialogFragment(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }

    /** The button with this text under the view. */
    static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The texts of visible views under a view, attached or not (list rows, pager pages). */
    static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The texts of one row of a list, as its adapter makes it. */
    static java.util.List<String> row(android.widget.ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next screen started, without starting it. */
    static Intent started() {
        return shadowOf(Screens.app()).getNextStartedActivity();
    }

    /** Another player: calls a route of the server in the session of the user with this id. */
    static String call(StubServer server, long userId, String route, String query) throws Exception {
        String key = server.state.newSession(server.state.users.get(userId));
        URL url = new URL(server.baseUrl() + StubServer.PREFIX + route + "?userid=" + userId + "&userkey=" + key + "&" + query);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
