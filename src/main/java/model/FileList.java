package model;

import java.io.Serializable;

/** A recipient a message can be sent to. */
public class FileList implements Serializable {
}
