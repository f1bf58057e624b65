/*
 * Decides whether a user's answers match the correct ones by joining each list's strings in order
 * and comparing the two joined strings.
 */
package com.evdanix.qbank.utils

object AnswerComparer {
    fun isSameAnswer(answers: MutableList<String>, useranswers: MutableList<String>): Boolean {
        val cForShow = StringBuilder()
        for (i in answers) {
            cForShow.append(i)
        }
        val uForShow = StringBuilder()
        for (i in useranswers) {
            uForShow.append(i)
        }
        // Order counts, but item boundaries do not: ["A","B"] and ["AB"] both join to "AB" and
        // compare equal.
        return cForShow.toString() == uForShow.toString()
    }
}
