package com.evdanix.qbank.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Papers for quick practice.
 */
public class PapersBrushEntity {
}
