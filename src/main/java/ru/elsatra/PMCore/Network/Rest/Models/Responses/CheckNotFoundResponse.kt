package ru.elsatra.PMCore.Network.Rest.Models.Responses

/**
 * Ответ "Checks not found"
 */
data class CheckNotFoundResponse (
    var statusCode: Int ,
    var error:      String,
    var message:    String
) :BaseResponse()
