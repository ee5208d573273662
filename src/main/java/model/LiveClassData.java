package model;

import java.util.ArrayList;

/** Where an archived live class streams from. */
public class LiveClassData {
    public String streamName;
    public ArrayList<String> httpLinks = new ArrayList<>(), rtspLinks = new ArrayList<>();
}
