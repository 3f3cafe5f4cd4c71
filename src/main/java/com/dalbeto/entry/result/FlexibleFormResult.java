package com.dalbeto.entry.result;

import com.dalbeto.entry.BaseResult;
import com.dalbeto.entry.FlexibleFormItem;
import java.util.ArrayList;

/** Answer of menu/examen: the form's fields. */
public class FlexibleFormResult extends BaseResult<ArrayList<FlexibleFormItem>> {
}
