package com.evdanix.qbank.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Empty reply body.
 */
public class EmptyVo {
}
