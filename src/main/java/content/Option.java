package content;

/** An item of a sectioned list (model.OptionList, Section, SectionList). */
public class Option {
}
