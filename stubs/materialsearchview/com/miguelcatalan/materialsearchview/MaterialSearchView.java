/*
 * A small working replacement for MaterialSearchView, written for this project: a search box
 * (hidden until showSearch) built in code from a text field and a list of suggestions under it.
 * Typing reports onQueryTextChange; the IME search/done action, the Enter key or picking a
 * suggestion reports onQueryTextSubmit. Closing is left to the caller.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText searchText;
    private final ListView suggestionsList;
    private OnQueryTextListener listener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        column.addView(searchText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An IME action comes without a key event; the Enter key comes as a down and an up.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    submit(v.getText().toString());
                }
                return true;
            }
        });

        suggestionsList = new ListView(context);
        suggestionsList.setVisibility(GONE);
        column.addView(suggestionsList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        suggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String suggestion = (String) parent.getItemAtPosition(position);
                searchText.setText(suggestion);
                submit(suggestion);
            }
        });

        setVisibility(GONE);
    }

    private void submit(String query) {
        if (listener != null) {
            // The boolean the listener returns is ignored here, unlike MaterialSearchView, where a
            // false result closes the search and clears its text.
            listener.onQueryTextSubmit(query);
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public void showSearch() {
        setVisibility(VISIBLE);
        searchText.requestFocus();
    }

    public void closeSearch() {
        searchText.setText(null);
        searchText.clearFocus();
        suggestionsList.setVisibility(GONE);
        setVisibility(GONE);
    }

    public boolean isSearchOpen() {
        return getVisibility() == VISIBLE;
    }

    public void setSuggestions(String[] suggestions) {
        suggestionsList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, suggestions));
    }

    public void showSuggestions() {
        if (suggestionsList.getAdapter() != null && !suggestionsList.getAdapter().isEmpty()) {
            suggestionsList.setVisibility(VISIBLE);
        }
    }
}
