/*
 * Gson fills both the inherited data list and org from the same answer, so org stays null when the
 * answer has no org member.
 */
package com.dalbeto.entry.result;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.NewsGroup;
import com.dalbeto.entry.Org;
import java.util.ArrayList;

/** Answer of a news list: the groups plus the institution the list belongs to. */
public class NewsGroupResult extends BaseResult<ArrayList<NewsGroup>> {
	private Org org;

	public Org getOrg() {
		return org;
	}
}
