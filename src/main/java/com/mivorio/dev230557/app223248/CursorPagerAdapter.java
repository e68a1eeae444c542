/*
 * Pages through cursor rows as fragments: a subclass builds each fragment from the cursor already
 * moved to that row. Each instantiated page object is mapped to its row's _id, so once a subclass
 * fills positionMap from ids to positions, getItemPosition() can move or drop pages after the data
 * changes. Without a cursor the adapter reports no pages.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.HashMap;

public abstract class CursorPagerAdapter extends FragmentPagerAdapter
{
    protected boolean cursorValid;
    protected Cursor cursor;
    protected int idColumn;
    protected Context context;
    protected SparseIntArray positionMap;
    protected HashMap itemIds = new HashMap();

    public CursorPagerAdapter(Context context, FragmentManager fm, Cursor c)
    {
        super(fm);
        boolean cursorPresent = c != null;
        this.cursor = c;
        this.cursorValid = cursorPresent;
        this.context = context;
        // getColumnIndexOrThrow fails at construction for a cursor without an _id column; -1 marks
        // the absent cursor.
        this.idColumn = cursorPresent ? c.getColumnIndexOrThrow("_id") : -1;
    }

    public abstract Fragment createFragment(Context context, Cursor cursor);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        this.itemIds.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount()
    {
        return this.cursorValid ? this.cursor.getCount() : 0;
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment = null;
        if (this.cursorValid)
        {
            Object obj = this.cursor;
            ((Cursor) obj).moveToPosition(position);
            fragment = this.createFragment(this.context, (Cursor)obj);
        }
        return fragment;
    }

    public long getItemId(int position)
    {
        // FragmentPagerAdapter names its fragments by this id, so real row ids keep a page's
        // fragment bound to its row when rows shift; the position is the fallback.
        if (this.cursorValid && this.cursor.moveToPosition(position))
            return this.cursor.getInt(this.idColumn);
        else
            return position;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // -2 is PagerAdapter.POSITION_NONE, returned for unknown pages or an unset positionMap so
        // the pager removes them.
        int position = -2;
        Integer id = (Integer)this.itemIds.get(object);
        if (id != null && this.positionMap != null)
            position = this.positionMap.get(id.intValue(), -2);
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        if (!this.cursorValid)
        {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        else if (!this.cursor.moveToPosition(position))
        {
            throw new IllegalStateException("couldn\'t move cursor to position " + position);
        }
        else
        {
            int itemId = this.cursor.getInt(this.idColumn);
            // The cursor is positioned before super, which may call getItem() to build a new
            // fragment; the id is recorded for getItemPosition().
            Object obj = super.instantiateItem(container, position);
            this.itemIds.put(obj, Integer.valueOf(itemId));
            return obj;
        }
    }
}
