package com.evdanix.qbank.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Homework paper of a class.
 */
public class HomeWorkEntity {
}
