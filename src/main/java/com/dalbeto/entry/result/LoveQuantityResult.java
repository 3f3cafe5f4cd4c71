package com.dalbeto.entry.result;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.LoveQuantity;

/** Answer of userinfo help: my help requests. */
public class LoveQuantityResult extends BaseResult<LoveQuantity> {
}
