/*
 * Holds the red-dot counts per message kind plus allCount, filled by Gson through
 * HttpParseUtils.parseMessage; extending DataSupport lets LitePal store and load these counts as a
 * table row.
 */
package com.dalbeto.entry;

import org.litepal.crud.DataSupport;
import java.io.Serializable;

/** Red-dot counts of my messages; stored with LitePal (columns named like the fields). */
public class MessageData extends DataSupport implements Serializable {
	private static final long serialVersionUID = 1L;

	private int ask;
	private int comment;
	private int help;
	private int subscription;
	private int allCount;

	public int getAsk() {
		return ask;
	}

	public int getComment() {
		return comment;
	}

	public int getHelp() {
		return help;
	}

	public int getSubscription() {
		return subscription;
	}

	public int getAllCount() {
		return allCount;
	}
}
