package model;

import java.io.Serializable;

/** A forum of the learning-support section. */
public class Forum implements Serializable {
}
