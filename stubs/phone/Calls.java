package phone;

import java.util.List;

/**
 * For the stand-ins: a call that reaches one is kept in its list and printed as Name.call(...).
 */
public final class Calls {

    private Calls() {
    }

    public static void add(List<String> calls, String name, String call) {
        calls.add(call);
        System.out.println(name + "." + call);
    }

}
