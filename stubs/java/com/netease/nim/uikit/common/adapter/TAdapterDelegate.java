// Stand-in for NetEase's UI kit: TAdapterDelegate, tells a TAdapter which row holder to create for a row.
package com.netease.nim.uikit.common.adapter;

public interface TAdapterDelegate {

    /** A new holder for the row at position; TAdapter builds its view once and reuses it for other rows. */
    TViewHolder createViewHolder(int position);
}
