package dto;

import java.util.ArrayList;

import model.BasicPart;

/** The exam points payload: the points of each exam and the points by exam part. */
public class ExamPointsData {
    public PointsInfo pointsInfo;
    public PartsInfo partsInfo;

    public static class PointsInfo {
        public ExamPoints points;
    }

    public static class PartsInfo {
        public ArrayList<BasicPart> parts;

        public ArrayList<BasicPart> getParts() {
            return parts;
        }
    }

    public PointsInfo getPointsInfo() {
        return pointsInfo;
    }

    public PartsInfo getPartsInfo() {
        return partsInfo;
    }
}
