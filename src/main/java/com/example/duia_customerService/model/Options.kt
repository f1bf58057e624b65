/*
 * Represents one selectable option in a dialogue, with a parent option id, a type, a sort order, a
 * JSON string value and the Dialogue it leads to. The option property turns the JSON string into
 * an OptionsValue on each read. equals and hashCode include the child dialogue and the mutable
 * isClicked flag.
 */
package com.example.duia_customerService.model

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.Serializable

data class Options(val id: Int
                  , val fatherOptionsId: Int
                  , val optionsType: Int
                  , val sortNum: Int
                  , val optionsValue: String
                  , val dialogue: Dialogue, var isClicked: Boolean = false) : Serializable{

    /**
     * Each read builds a new Gson and parses again, so cache the result when reading it in a loop.
     * Malformed JSON throws from Gson here.
     */
    val option: OptionsValue get() = GsonBuilder().create().fromJson(optionsValue, object : TypeToken<OptionsValue?>() {}.type)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Options) return false

        if (id != other.id) return false
        if (fatherOptionsId != other.fatherOptionsId) return false
        if (optionsType != other.optionsType) return false
        if (sortNum != other.sortNum) return false
        if (optionsValue != other.optionsValue) return false
        if (dialogue != other.dialogue) return false
        // isClicked is mutable, so marking an option clicked makes it unequal to its earlier copy
        // and changes its hash.
        if (isClicked != other.isClicked) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + fatherOptionsId
        result = 31 * result + optionsType
        result = 31 * result + sortNum
        result = 31 * result + optionsValue.hashCode()
        result = 31 * result + dialogue.hashCode()
        result = 31 * result + (if (isClicked) 1 else 0)
        return result
    }
}
