/*
 * Holds an update time and two untyped lists, updated and created, and has no accessors.
 */
package com.welnora.babyfish.gsonutil;

import java.util.List;

public class ModifyMomentBean {
	private long update_date;
	private List<?> updated;
	private List<?> created;
}
