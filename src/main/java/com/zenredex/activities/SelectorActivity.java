/*
 * Shows a list of strings supplied by the caller and returns the one the user taps. The caller
 * passes the items, the title and an initial position under the EXTRA_ keys. A tap returns
 * RESULT_OK with the position and the item's text, and Cancel returns RESULT_CANCELED with no
 * data.
 */
package com.zenredex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralderio.lolgifs.R;

public class SelectorActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_SELECTED_ITEM = "EXTRA_SELECTED_ITEM";
    public static final String EXTRA_SELECTED_ITEM_POSITION = "EXTRA_SELECTED_ITEM_POSITION";
    public static final String EXTRA_ITEMS_ARRAY_LIST = "EXTRA_ITEMS_ARRAY_LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.selector_activity);

        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putInt(EXTRA_SELECTED_ITEM_POSITION, position);
                // Concatenating with "" turns the item into text; a null item becomes "null".
                b.putString(EXTRA_SELECTED_ITEM, "" + parent.getItemAtPosition(position));
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getIntent().getStringArrayListExtra(EXTRA_ITEMS_ARRAY_LIST)));
        // Scrolls so that the preselected row sits at the top, or row 0 when no position is
        // passed.
        listView.setSelectionFromTop(getIntent().getIntExtra(EXTRA_SELECTED_ITEM_POSITION, 0), 0);


        LolTitleBar ltb = new LolTitleBar(this);
        ltb.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        ltb.setRightButtonText("Cancel");
        ltb.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
