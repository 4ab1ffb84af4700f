/*
 * Defines the rows of the My page as shared static items, each pairing an icon with a title
 * resource.
 */
package com.zenvafen.app.data;

import com.zenvafen.app.R;

/**
 * “我的”页面可选的列表项
 */
public class MineListManager {
    /**
     * The fields are static but not final, so reassigning one changes it for every reader in the
     * process.
     */
    public static MineListItem Personal = new MineListItem(R.mipmap.ic_mine_personal, R.string.mine_list_personal);
    public static MineListItem Share = new MineListItem(R.mipmap.ic_mine_share, R.string.mine_list_share);
    public static MineListItem aboutour = new MineListItem(R.mipmap.ic_mine_about, R.string.mine_list_aboutus);
    public static MineListItem checkup = new MineListItem(R.mipmap.ic_mine_update, R.string.mine_list_checkupdate);
    public static MineListItem Settings = new MineListItem(R.mipmap.ic_mine_setting, R.string.mine_list_setting);
}
