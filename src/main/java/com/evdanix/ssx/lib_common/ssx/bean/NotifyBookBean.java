package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * A book suggested to the user: title, cover, prices, promotion and books left.
 */
public class NotifyBookBean implements Serializable {
    public int id;
    public String title;
    public String coverUrl;
    public double price;
    public double originalPrice;
    public int promotionType;
    public int residueBook;
}
