package reposmodel;

/** A repository entry: a named link to course material. */
public class Repo {
    public int id;
    public String name, url;
}
