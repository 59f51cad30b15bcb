package com.valneria.vkan.comm.uitl;

import com.valneria.vkan.domain.contact.ContactDomain;

import java.util.Comparator;

public class ContactComparator implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		int flag = 0;
		ContactDomain c1 = (ContactDomain) lhs;
		ContactDomain c2 = (ContactDomain) rhs;
		// A null contact or a null name sorts before any non-null one, so every entry gets a
		// defined order.
		if (c1 != null && c2 != null) {
			String fl1 = c1.getQpNameStr();
			String fl2 = c2.getQpNameStr();
			if (fl1 != null && fl2 != null) {
				flag = fl1.compareToIgnoreCase(fl2);
			} else if (fl1 != null) {
				flag = 1;
			} else if (fl2 != null) {
				flag = -1;
			} else {
				flag = 0;
			}
		} else if (c1 != null) {
			flag = 1;
		} else if (c2 != null) {
			flag = -1;
		} else {
			flag = 0;
		}
		return flag;
	}

}
