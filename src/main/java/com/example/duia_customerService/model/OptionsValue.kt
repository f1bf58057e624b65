/*
 * Serializable value for one option: title, user message, image and link.
 */
package com.example.duia_customerService.model

import java.io.Serializable

data class OptionsValue(val title: String, val userMsg: String, val img: String, val href: String) : Serializable
