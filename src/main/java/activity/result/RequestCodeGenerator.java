package activity.result;

import r6.k_2;

public final class RequestCodeGenerator extends k_2 implements q6.a_2 {

    public static final RequestCodeGenerator INSTANCE = new RequestCodeGenerator(0);


    @Override
    public final Object invoke() {

        // Result lies in 65536..2147483647, since the bound 2147418112 plus 65536 equals 2^31.
        int randomValue = v6.d_2.V.a().nextInt(2147418112);

        return randomValue + 65536;

    }

    public RequestCodeGenerator(int i) {
        super(i);
    }
}
