package com.valneria.vkan.domain.thinktank;

import java.util.List;

/**
 * A reminder message together with its list of Voucher codes.
 */
public class Remind {
    public String msg;
    public List<Voucher> code_list;
}
