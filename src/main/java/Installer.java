import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

public class Installer extends NativeFunction implements Script {

	private int _id;
	private Installer _dcp;
	private Object[] _re;
	private Installer _dt0;
	private Installer _dt1;
	private Installer _dt2;
	private Installer _dt3;
	private Installer _dt4;
	private Installer _dt5;
	private Installer _dt6;
	private Installer _dt7;
	private Installer _dt8;
	private Installer _dt9;
	private Installer _dt10;

	/**
	 * The id picks which init routine runs, and ids outside 2 to 16 fall back to _i1.
	 */
	public Installer(Scriptable scope, Context cx, int id) {
		_id = id;
		switch (id) {
			case 2: _i2(cx, scope); break;
			case 3: _i3(cx, scope); break;
			case 4: _i4(cx, scope); break;
			case 5: _i5(cx, scope); break;
			case 6: _i6(cx, scope); break;
			case 7: _i7(cx, scope); break;
			case 8: _i8(cx, scope); break;
			case 9: _i9(cx, scope); break;
			case 10: _i10(cx, scope); break;
			case 11: _i11(cx, scope); break;
			case 12: _i12(cx, scope); break;
			case 13: _i13(cx, scope); break;
			case 14: _i14(cx, scope); break;
			case 15: _i15(cx, scope); break;
			case 16: _i16(cx, scope); break;
			default: _i1(cx, scope); break;
		}
	}

	/**
	 * This no-argument form is the top-level script, fixed at id 0 and set up through
	 * initScriptObject.
	 */
	public Installer() {
		_id = 0;
		initScriptObject();
	}

	/**
	 * Runs the top-level script with the command-line arguments through OptRuntime.main.
	 */
	public static void main(String[] args) {
		OptRuntime.main(new Installer(), args);
	}

	/**
	 * Runs with scope as both scope and this, and passes null as the argument array.
	 */
	public final Object exec(Context cx, Scriptable scope) {
		return call(cx, scope, scope, null);
	}

	public final Object call(Context cx, Scriptable scope, Scriptable thisObj,
				   Object[] args)
	{
		// Without an active top call, the request goes through doTopCall first, so a body only
		// runs inside a top call.
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		}
		switch (_id) {
			case 1: return _c1(this, cx, scope, thisObj, args);
			case 2: return _c2(this, cx, scope, thisObj, args);
			case 3: return _c3(this, cx, scope, thisObj, args);
			case 4: return _c4(this, cx, scope, thisObj, args);
			case 5: return _c5(this, cx, scope, thisObj, args);
			case 6: return _c6(this, cx, scope, thisObj, args);
			case 7: return _c7(this, cx, scope, thisObj, args);
			case 8: return _c8(this, cx, scope, thisObj, args);
			case 9: return _c9(this, cx, scope, thisObj, args);
			case 10: return _c10(this, cx, scope, thisObj, args);
			case 11: return _c11(this, cx, scope, thisObj, args);
			// Callers may pass fewer arguments than declared, so each missing one becomes
			// Undefined.instance.
			case 12: return _c12(this, cx, scope, thisObj, (args.length > 0 ? args[0] : Undefined.instance), 0.0, (args.length > 1 ? args[1] : Undefined.instance), 0.0, (args.length > 2 ? args[2] : Undefined.instance), 0.0, args);
			case 13: return _c13(this, cx, scope, thisObj, (args.length > 0 ? args[0] : Undefined.instance), 0.0, args);
			case 14: return _c14(this, cx, scope, thisObj, (args.length > 0 ? args[0] : Undefined.instance), 0.0, args);
			case 15: return _c15(this, cx, scope, thisObj, (args.length > 0 ? args[0] : Undefined.instance), 0.0, args);
			case 16: return _c16(this, cx, scope, thisObj, (args.length > 0 ? args[0] : Undefined.instance), 0.0, args);
			default: return _c0(this, cx, scope, thisObj, args);
		}
	}

	public int getLanguageVersion() {
		return 0;
	}

	/**
	 * Declared parameter count for each id. For example, id 12 takes three and id 10 takes two.
	 */
	public int getParamCount() {
		switch (_id) {
			case 0: return 0;
			case 1: return 0;
			case 2: return 0;
			case 3: return 0;
			case 4: return 0;
			case 5: return 0;
			case 6: return 0;
			case 7: return 0;
			case 8: return 0;
			case 9: return 1;
			case 10: return 2;
			case 11: return 1;
			case 12: return 3;
			case 13: return 1;
			case 14: return 1;
			case 15: return 1;
			case 16: return 1;
		}
		return 0;
	}

	/**
	 * Parameters plus locals. For example, id 9 has one parameter ("path") plus six locals, giving
	 * 7.
	 */
	public int getParamAndVarCount() {
		switch (_id) {
			case 0: return 0;
			case 1: return 0;
			case 2: return 0;
			case 3: return 5;
			case 4: return 2;
			case 5: return 2;
			case 6: return 5;
			case 7: return 4;
			case 8: return 2;
			case 9: return 7;
			case 10: return 3;
			case 11: return 4;
			case 12: return 5;
			case 13: return 1;
			case 14: return 1;
			case 15: return 1;
			case 16: return 1;
		}
		return 0;
	}

	/**
	 * Parameters come first in index order. Inside each id, any index not listed returns the
	 * index-0 name, so id 3 gives "cfg" for index 0 and also for 5. Ids 0 to 2 have no names.
	 */
	public String getParamOrVarName(int index) {
		switch (_id) {
			case 0: return null;
			case 1: return null;
			case 2: return null;
			case 3: switch (index) { case 1: return "cfgData";
				case 2: return "cfg_version";
				case 3: return "cfg_folder";
				case 4: return "cfg_files"; }
				return "cfg";
			case 4: switch (index) { case 1: return "temp"; }
				return "file";
			case 5: switch (index) { case 1: return "b"; }
				return "f";
			case 6: switch (index) { case 1: return "ok";
				case 2: return "file";
				case 3: return "n";
				case 4: return "i"; }
				return "errors";
			case 7: switch (index) { case 1: return "cfgTemplate";
				case 2: return "cfgFile";
				case 3: return "ok"; }
				return "installPath";
			case 8: switch (index) { case 1: return "ok"; }
				return "installPath";
			case 9: switch (index) { case 1: return "is";
				case 2: return "fileData";
				case 3: return "bis";
				case 4: return "baos";
				case 5: return "read";
				case 6: return "byteData"; }
				return "path";
			case 10: switch (index) { case 1: return "fileData";
				case 2: return "ok"; }
				return "fullPath";
			case 11: switch (index) { case 1: return "isr";
				case 2: return "br";
				case 3: return "input"; }
				return "msg";
			case 12: switch (index) { case 1: return "curr";
				case 2: return "tot";
				case 3: return "temp";
				case 4: return "i"; }
				return "msg";
			case 13: return "msg";
			case 14: return "msg";
			case 15: return "msg";
			case 16: return "message";
		}
		return null;
	}

}
