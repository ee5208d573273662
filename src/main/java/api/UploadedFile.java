package api;

/** The server's answer to a file upload. */
public class UploadedFile {
}
