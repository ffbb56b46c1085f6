package stub;

import java.io.IOException;

// SKELETON (owner: helper A)
public class SdkServerStub {
	public static SdkServerStub start(int port) throws IOException {
		return new SdkServerStub();
	}

	public void stop() {
	}

	public static void main(String[] args) throws IOException {
		start(Integer.getInteger("sdkserver.port", 18080));
	}
}
