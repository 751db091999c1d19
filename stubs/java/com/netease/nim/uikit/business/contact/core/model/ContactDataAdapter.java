// Stand-in for NetEase's UI kit: ContactDataAdapter, a ListView adapter that loads its items from a
// ContactDataProvider, groups them with a ContactGroupStrategy (a label row per titled group) and draws
// each item type with the holder class registered for it.
package com.netease.nim.uikit.business.contact.core.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.core.query.TextQuery;
import com.netease.nim.uikit.business.contact.core.viewholder.ContactHolder;
import com.netease.nim.uikit.business.contact.core.viewholder.LabelHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ContactDataAdapter extends BaseAdapter {

    /** Draws one row; subclasses need a public no-argument constructor. */
    public abstract static class ItemHolder {
        protected abstract View create(Context context);

        protected abstract void bind(AbsContactItem item);
    }

    private static final int VIEW_TYPE_COUNT = 8;

    private final Context context;
    private final ContactGroupStrategy strategy;
    private final ContactDataProvider provider;
    private final Map<Integer, Class<?>> holders = new HashMap<>();
    private final List<Class<?>> viewTypes = new ArrayList<>();
    private List<AbsContactItem> items = new ArrayList<>();
    private boolean loaded;

    public ContactDataAdapter(Context context, ContactGroupStrategy strategy, ContactDataProvider provider) {
        this.context = context;
        this.strategy = strategy;
        this.provider = provider;
    }

    /** Rows shown before the data (null for none). */
    public abstract List<AbsContactItem> onNonDataItems();

    public abstract void onPreReady();

    public abstract void onPostLoad(boolean empty, String queryText, boolean all);

    public void addViewHolder(int itemType, Class<?> holderClass) {
        holders.put(itemType, holderClass);
    }

    /** Queries the provider (all items) and shows them grouped; without reload only the first time. */
    public void load(boolean reload) {
        if (loaded && !reload) {
            return;
        }
        loaded = true;
        onPreReady();
        // The provider is queried on the calling thread, always with a null query, so every item
        // is shown; the kit's adapter loads in a background task and can filter by query text.
        List<AbsContactItem> data = provider.provide(new TextQuery(null));
        List<AbsContactItem> rows = new ArrayList<>();
        List<AbsContactItem> nonData = onNonDataItems();
        if (nonData != null) {
            rows.addAll(nonData);
        }
        List<AbsContactItem> ungrouped = new ArrayList<>(data);
        if (strategy != null) {
            for (ContactGroupStrategy.Group group : strategy.getGroups()) {
                List<AbsContactItem> members = new ArrayList<>();
                for (AbsContactItem item : data) {
                    if (group.key.equals(strategy.belongs(item))) {
                        members.add(item);
                    }
                }
                if (!members.isEmpty() && group.title != null && group.title.length() > 0) {
                    rows.add(new AbsContactItem.Label(group.title));
                }
                rows.addAll(members);
                ungrouped.removeAll(members);
            }
        }
        rows.addAll(ungrouped);
        items = rows;
        notifyDataSetChanged();
        onPostLoad(data.isEmpty(), null, true);
    }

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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> holderClass = holderClass(items.get(position));
        int index = viewTypes.indexOf(holderClass);
        if (index < 0) {
            viewTypes.add(holderClass);
            index = viewTypes.size() - 1;
        }
        return index < VIEW_TYPE_COUNT ? index : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsContactItem item = items.get(position);
        Class<?> holderClass = holderClass(item);
        View view = convertView;
        if (view == null || view.getTag() == null || view.getTag().getClass() != holderClass) {
            ItemHolder holder;
            try {
                holder = (ItemHolder) holderClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + holderClass, e);
            }
            view = holder.create(context);
            view.setTag(holder);
        }
        ((ItemHolder) view.getTag()).bind(item);
        return view;
    }

    private Class<?> holderClass(AbsContactItem item) {
        Class<?> c = holders.get(item.getItemType());
        if (c != null) {
            return c;
        }
        return item.getItemType() == AbsContactItem.TYPE_LABEL ? LabelHolder.class : ContactHolder.class;
    }
}
