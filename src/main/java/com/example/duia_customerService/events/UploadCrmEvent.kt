package com.example.duia_customerService.events

/**
 * Posted once when the final reply is shown: the screen reports the finished chat to the CRM.
 */
class UploadCrmEvent
