package com.dalbeto.entry;

import java.util.ArrayList;

/** Answer of views/recommendhelp. */
public class LoveRecommendResult extends BaseResult<ArrayList<GroupData>> {
}
