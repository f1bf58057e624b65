/*
 * Marker type with no members; view contracts extend it.
 */
package com.example.duia_customerService.base

interface IView
