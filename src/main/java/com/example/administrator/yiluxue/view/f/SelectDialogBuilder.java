/*
 * Collects title, cancelability, input settings, items and a listener through chained setters,
 * then builds the dialog in show. Each call to show creates a new BaseDialog from the current
 * settings. Tapping a row reports the position and item, then dismisses. The optional input box
 * reports its trimmed text with position -1 and leaves the dialog open. The cancel button goes to
 * the listener's onNeutralClick, or dismisses directly when there is no listener.
 */
package com.example.administrator.yiluxue.view.f;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.MenuItemEntity;
import com.example.administrator.yiluxue.view.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择对话框: 点一项即选中并关闭; 可打开一个输入框, 列表里没有时手动填写.
 * MenuItemEntity 显示其名称, 其他类型显示 toString().
 */
public class SelectDialogBuilder<T> {

    private final Context context;
    private CharSequence title;
    private boolean cancelable = true;
    private boolean inputEnabled;
    private String hint;
    /**
     * The builder's own list. The adapter reads from it directly, so what show displays is
     * whatever this list holds at that time.
     */
    private final List<T> items = new ArrayList<>();
    private ItemSelectListener<T> itemSelectListener;

    public SelectDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * 标题; null 或空时不显示标题
     */
    public SelectDialogBuilder<T> setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public SelectDialogBuilder<T> setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * 是否显示手动输入框
     */
    public SelectDialogBuilder<T> setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
        return this;
    }

    /**
     * 输入框的提示文字
     */
    public SelectDialogBuilder<T> setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public SelectDialogBuilder<T> setItems(ArrayList<T> items) {
        // Copies the given items instead of keeping the caller's list. Null leaves the list empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        return this;
    }

    public SelectDialogBuilder<T> setItemSelectListener(ItemSelectListener<T> listener) {
        itemSelectListener = listener;
        return this;
    }

    /**
     * 创建并显示对话框
     */
    public BaseDialog show() {
        // A new dialog is created on every call, so one builder can show several dialogs with the
        // same settings.
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setContentView(R.layout.dialog_v_select);
        // One flag controls both the back key and touches outside the dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        TextView titleView = (TextView) dialog.findViewById(R.id.v_select_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        ListView listView = (ListView) dialog.findViewById(R.id.v_select_list);
        listView.setAdapter(new ItemAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemSelectListener != null) {
                    // The listener runs before dismiss, so it still sees the dialog open; the
                    // row's position indexes items directly.
                    itemSelectListener.onItemSelected(dialog, position, items.get(position));
                }
                dialog.dismiss();
            }
        });

        View inputLayout = dialog.findViewById(R.id.v_select_input_layout);
        final EditText inputEdit = (EditText) dialog.findViewById(R.id.v_select_input);
        // The hint is set even when the input area is hidden, so enabling input later needs no
        // second call.
        inputLayout.setVisibility(inputEnabled ? View.VISIBLE : View.GONE);
        inputEdit.setHint(hint);
        dialog.findViewById(R.id.v_select_input_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectListener != null) {
                    // The dialog is not dismissed here; closing it after valid input is up to the
                    // listener. Empty input is passed on as an empty string.
                    itemSelectListener.onInputConfirmed(dialog, -1, inputEdit.getText().toString().trim());
                }
            }
        });

        dialog.findViewById(R.id.v_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectListener != null) {
                    // Without a listener, cancel still closes the dialog.
                    itemSelectListener.onNeutralClick(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.showDialog();
        return dialog;
    }

    /**
     * MenuItemEntity rows show their name, and every other type uses String.valueOf, so a null
     * item shows as "null".
     */
    private String textOf(T item) {
        if (item instanceof MenuItemEntity) {
            return ((MenuItemEntity) item).getName();
        }
        return String.valueOf(item);
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since the items have no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses a recycled row when one is offered. The root of item_v_select is cast to
                // TextView, so that layout must be a single TextView.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_v_select, parent, false);
            }
            ((TextView) convertView).setText(textOf(items.get(position)));
            return convertView;
        }
    }
}
