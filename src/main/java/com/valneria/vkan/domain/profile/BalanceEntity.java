/*
 * Holds a balance: total, withdrawable amount and withdrawal text, all as strings.
 */
package com.valneria.vkan.domain.profile;

public class BalanceEntity {
    public String withdraw_desc;
    public String can_withdraw;
    public String total;
}
