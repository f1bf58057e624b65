// Stand-in for the Gensee SDK (not served): one question/answer of a recorded class.
package com.gensee.entity;

public class QAMsg {
}
