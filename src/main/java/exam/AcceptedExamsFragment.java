package exam;

/** Lists the accepted exams ("arg_accepted_exams"). */
public class AcceptedExamsFragment extends ExamsFragment {

    @Override
    public String getArgumentKey() {
        return "arg_accepted_exams";
    }
}
