package dto;

import common.ApiResponse;

/** The server's answer to a registration. */
public class ExamRegistrationResponse extends ApiResponse<ExamRegistrationData> {
}
