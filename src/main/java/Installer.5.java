import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Holds the bodies of several script functions. Each "_cN" runs a body, each "_iN" registers its
 * script name, and each "_nN" runs the body for a `new` call. Before calling "write" or "writeln",
 * a body checks whether the resolved function is the same instance as "_dcp._dt10" or "_dcp._dt4".
 * If so it calls "_c13" or "_c14" directly; otherwise it makes a generic call. Both paths must
 * stay equivalent.
 */
public class Installer extends NativeFunction implements Script
{
  private Installer _dcp;
  private Installer _dt4;
  private Installer _dt10;

  // readFileInClasspath: reads the resource named by "path" from the class path into a string
  private static Object _c9(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
  {
    // Variables such as "is", "bis" and "fileData" live in this activation scope. The finally
    // block must exit it on every path, including thrown errors, so the context's activation stack
    // stays balanced.
    Scriptable activation = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
    ScriptRuntime.enterActivationFunction(context, activation);
    Object result;
    try {
      Object[] emptyArgs = ScriptRuntime.emptyArgs;
      ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "is"),
          OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
          activation, "java"), "lang", context), "ClassLoader", context), "getSystemResourceAsStream", context),
          ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, activation, "path"), context, activation),
          context, activation, "is");
      // "fileData" starts as null, so it stays null if the stream is found but "baos" never gets
      // bound.
      ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "fileData"), null, context, activation, "fileData");
      Object stream = ScriptRuntime.name(context, activation, "is");
      if (stream == null || stream == Undefined.instance) {
        result = ScriptRuntime.name(context, activation, "res");
      } else {
        Scriptable tryScope = activation;
        try {
          ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "bis"),
              ScriptRuntime.newObject(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "_io"),
              "BufferedInputStream", context), context, activation,
              new Object[] { ScriptRuntime.name(context, activation, "is") }), context, activation, "bis");
          ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "baos"),
              ScriptRuntime.newObject(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "_io"),
              "ByteArrayOutputStream", context), context, activation, emptyArgs), context, activation, "baos");
          // Reads one byte per call until read() returns -1 at end of stream. Each byte is stored
          // in "read" before it is written.
          while (!ScriptRuntime.eq(ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "read"),
              OptRuntime.callProp0(ScriptRuntime.name(context, activation, "bis"), "read", context, activation),
              context, activation, "read"), OptRuntime.minusOneObj)) {
            Function writeFunction = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, activation, "baos"), "write", context);
            Scriptable writeThis = ScriptRuntime.lastStoredScriptable(context);
            // Direct call when the target is the compiled "write" function
            Installer compiledWrite = function._dcp._dt10;
            if (writeFunction == compiledWrite) {
              _c13(compiledWrite, context, compiledWrite.getParentScope(), writeThis,
                  ScriptRuntime.name(context, activation, "read"), 0.0, ScriptRuntime.emptyArgs);
              // Skips the generic call below so the byte is written exactly once.
              continue;
            }
            writeFunction.call(context, activation, writeThis, new Object[] { ScriptRuntime.name(context, activation, "read") });
          }
        } catch (JavaScriptException | EvaluatorException | EcmaError e) {
          // Binds the caught error as "e" in a new scope pushed over the activation. leaveWith
          // pops it again and gives back the scope that later lookups use.
          Scriptable catchScope = ScriptRuntime.enterWith(ScriptRuntime.newCatchScope(e, null, "e", context, tryScope), context, tryScope);
          OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
              catchScope, "_server"), "logger", context), "warning", context),
              ScriptRuntime.lastStoredScriptable(context),
              ScriptRuntime.add("Could not read file: ", ScriptRuntime.name(context, catchScope, "fileName"), context),
              context, catchScope);
          activation = ScriptRuntime.leaveWith(catchScope);
        }
        // Runs after both success and failure. A failure before "bis" is bound leaves it unset, so
        // close is only called when it exists.
        Object bufferedStream = ScriptRuntime.name(context, activation, "bis");
        if (bufferedStream != null && bufferedStream != Undefined.instance) {
          OptRuntime.callProp0(ScriptRuntime.name(context, activation, "bis"), "close", context, activation);
        }
        Object byteStream = ScriptRuntime.name(context, activation, "baos");
        if (byteStream != null && byteStream != Undefined.instance) {
          // After close, toByteArray still returns the collected bytes. If reading stopped midway
          // with an error, those are the bytes read so far, and they are still returned as file
          // data.
          OptRuntime.callProp0(ScriptRuntime.name(context, activation, "baos"), "close", context, activation);
          ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "byteData"),
              OptRuntime.callProp0(ScriptRuntime.name(context, activation, "baos"), "toByteArray", context, activation),
              context, activation, "byteData");
          // The java.lang.String(byte[]) constructor decodes with the platform default charset.
          ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "fileData"),
              ScriptRuntime.newObject(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
              activation, "java"), "lang", context), "String", context), context, activation,
              new Object[] { ScriptRuntime.name(context, activation, "byteData") }), context, activation, "fileData");
        }
        result = ScriptRuntime.name(context, activation, "fileData");
      }
    }
    finally {
      ScriptRuntime.exitActivationFunction(context);
    }
    return result;
  }

  private final void _i9(Context context, Scriptable scope)
  {
    initScriptFunction(context, scope, "readFileInClasspath");
  }

  // writeFile: writes "fileData" to "fullPath", returns whether it succeeded
  private static Object _c10(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
  {
    Scriptable activation = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
    ScriptRuntime.enterActivationFunction(context, activation);
    try {
      // "ok" becomes true only after both write and close finish without throwing. A failure in
      // either leaves it false.
      ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "ok"), Boolean.FALSE, context, activation, "ok");
      Scriptable tryScope = activation;
      try {
        // A FileWriter opened with just a path replaces any existing content of the file.
        ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "fw"),
            ScriptRuntime.newObject(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "_io"),
            "FileWriter", context), context, activation,
            new Object[] { ScriptRuntime.name(context, activation, "fullPath") }), context, activation, "fw");
        // Writes the whole string: offset 0, length fileData.length().
        OptRuntime.callN(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, activation, "fw"), "write", context),
            ScriptRuntime.lastStoredScriptable(context),
            new Object[] { ScriptRuntime.name(context, activation, "fileData"), OptRuntime.zeroObj,
            OptRuntime.callProp0(ScriptRuntime.name(context, activation, "fileData"), "length", context, activation) },
            context, activation);
        OptRuntime.callProp0(ScriptRuntime.name(context, activation, "fw"), "close", context, activation);
        ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "ok"), Boolean.TRUE, context, activation, "ok");
      } catch (JavaScriptException | EvaluatorException | EcmaError e) {
        // The error is bound as "error" here. The printed line is "ERR: " followed by the error's
        // string form.
        Scriptable catchScope = ScriptRuntime.enterWith(ScriptRuntime.newCatchScope(e, null, "error", context, tryScope), context, tryScope);
        Function writelnFunction = ScriptRuntime.getNameFunctionAndThis("writeln", context, catchScope);
        Scriptable writelnThis = ScriptRuntime.lastStoredScriptable(context);
        Installer compiledWriteln = function._dcp._dt4;
        if (writelnFunction == compiledWriteln) {
          _c14(compiledWriteln, context, compiledWriteln.getParentScope(), writelnThis,
              ScriptRuntime.add("ERR: ", ScriptRuntime.name(context, catchScope, "error"), context), 0.0,
              ScriptRuntime.emptyArgs);
        } else {
          writelnFunction.call(context, catchScope, writelnThis,
              new Object[] { ScriptRuntime.add("ERR: ", ScriptRuntime.name(context, catchScope, "error"), context) });
        }
        activation = ScriptRuntime.leaveWith(catchScope);
      }
      return ScriptRuntime.name(context, activation, "ok");
    }
    finally {
      ScriptRuntime.exitActivationFunction(context);
    }
  }

  private final void _i10(Context context, Scriptable scope)
  {
    initScriptFunction(context, scope, "writeFile");
  }

  // getInput: prints "msg" and reads lines from standard input until a non-empty one arrives
  private static Object _c11(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
  {
    Scriptable activation = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
    ScriptRuntime.enterActivationFunction(context, activation);
    try {
      ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "isr"),
          ScriptRuntime.newObject(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "_io"),
          "InputStreamReader", context), context, activation,
          new Object[] { ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
          activation, "java"), "lang", context), "System", context), "in", context) }), context, activation, "isr");
      ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "br"),
          ScriptRuntime.newObject(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "_io"),
          "BufferedReader", context), context, activation,
          new Object[] { ScriptRuntime.name(context, activation, "isr") }), context, activation, "br");
      // Each call wraps System.in in a new InputStreamReader and BufferedReader.
      ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "input"), "", context, activation, "input");
      // The prompt is written without a line break, so input is typed on the same line.
      Function writeFunction = ScriptRuntime.getNameFunctionAndThis("write", context, activation);
      Scriptable writeThis = ScriptRuntime.lastStoredScriptable(context);
      Installer compiledWrite = function._dcp._dt10;
      if (writeFunction == compiledWrite) {
        _c13(compiledWrite, context, compiledWrite.getParentScope(), writeThis,
            ScriptRuntime.name(context, activation, "msg"), 0.0, ScriptRuntime.emptyArgs);
      } else {
        writeFunction.call(context, activation, writeThis, new Object[] { ScriptRuntime.name(context, activation, "msg") });
      }
      while (true) {
        Scriptable tryScope = activation;
        try {
          ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "input"),
              OptRuntime.callProp0(ScriptRuntime.name(context, activation, "br"), "readLine", context, activation),
              context, activation, "input");
          // Empty lines are skipped and the loop reads again. The first non-empty line is returned
          // converted through String().
          if (!ScriptRuntime.eq(ScriptRuntime.name(context, activation, "input"), "")) {
            return OptRuntime.callName(new Object[] { ScriptRuntime.name(context, activation, "input") }, "String", context, activation);
          }
          // Skips the break below, which is only reached after a read error.
          continue;
        } catch (JavaScriptException | EvaluatorException | EcmaError e) {
          Scriptable catchScope = ScriptRuntime.enterWith(ScriptRuntime.newCatchScope(e, null, "e", context, tryScope), context, tryScope);
          Function writelnFunction = ScriptRuntime.getNameFunctionAndThis("writeln", context, catchScope);
          Scriptable writelnThis = ScriptRuntime.lastStoredScriptable(context);
          Installer compiledWriteln = function._dcp._dt4;
          if (writelnFunction == compiledWriteln) {
            _c14(compiledWriteln, context, compiledWriteln.getParentScope(), writelnThis, "Ouch! Can't read input",
                0.0, ScriptRuntime.emptyArgs);
          } else {
            writelnFunction.call(context, catchScope, writelnThis, new Object[] { "Ouch! Can't read input" });
          }
          // After a read error the loop ends and the function returns undefined instead of a
          // string.
          ScriptRuntime.leaveWith(catchScope);
        }
        break;
      }
      return Undefined.instance;
    }
    finally {
      ScriptRuntime.exitActivationFunction(context);
    }
  }

  private final void _i11(Context context, Scriptable scope)
  {
    initScriptFunction(context, scope, "getInput");
  }

  // updateProgressBar: each argument comes either as an object or, when the object is void.class, as the paired double
  private static Object _c12(Installer function, Context context, Scriptable scope, Scriptable thisObj,
      Object label, double labelNum, Object done, double doneNum, Object total, double totalNum, Object[] args)
  {
    Function writeFunction = ScriptRuntime.getNameFunctionAndThis("write", context, scope);
    Scriptable writeThis = ScriptRuntime.lastStoredScriptable(context);
    Installer compiledWrite = function._dcp._dt10;
    if (writeFunction == compiledWrite) {
      _c13(compiledWrite, context, compiledWrite.getParentScope(), writeThis,
          ScriptRuntime.add(label != void.class ? label : OptRuntime.wrapDouble(labelNum), " [", context), 0.0,
          ScriptRuntime.emptyArgs);
    } else {
      writeFunction.call(context, scope, writeThis,
          new Object[] { ScriptRuntime.add(label != void.class ? label : OptRuntime.wrapDouble(labelNum), " [", context) });
    }
    // Cell i gets "progressDone" when i <= done, otherwise "progressVoid". For example, done = 2
    // and total = 5 gives three done cells (0, 1, 2) and two void cells. With total 0 or less the
    // bar is empty.
    Object bar = "";
    // "total" is converted with toNumber on every iteration, not once before the loop.
    for (double i = 0.0; i < (total != void.class ? ScriptRuntime.toNumber(total) : totalNum); i += 1.0) {
      bar = ScriptRuntime.add(bar,
          i <= (done != void.class ? ScriptRuntime.toNumber(done) : doneNum)
          ? ScriptRuntime.name(context, scope, "progressDone")
          : ScriptRuntime.name(context, scope, "progressVoid"), context);
    }
    Function closingWriteFunction = ScriptRuntime.getNameFunctionAndThis("write", context, scope);
    Scriptable closingWriteThis = ScriptRuntime.lastStoredScriptable(context);
    Installer closingCompiledWrite = function._dcp._dt10;
    if (closingWriteFunction == closingCompiledWrite) {
      _c13(closingCompiledWrite, context, closingCompiledWrite.getParentScope(), closingWriteThis,
          ScriptRuntime.add(bar, "] \r", context), 0.0, ScriptRuntime.emptyArgs);
    } else {
      closingWriteFunction.call(context, scope, closingWriteThis, new Object[] { ScriptRuntime.add(bar, "] \r", context) });
    }
    return Undefined.instance;
  }

  private final void _i12(Context context, Scriptable scope)
  {
    initScriptFunction(context, scope, "updateProgressBar");
  }

  private static Object _n12(Installer function, Context context, Scriptable scope, Scriptable thisObj,
      Object label, double labelNum, Object done, double doneNum, Object total, double totalNum, Object[] args)
  {
    // Runs the body with a fresh object as this. The body's result replaces that object only when
    // it is a Scriptable other than undefined. Since the body always returns undefined, `new`
    // yields the fresh object.
    Scriptable newObject = function.createObject(context, scope);
    Object result = _c12(function, context, scope, newObject, label, labelNum, done, doneNum, total, totalNum, args);
    if (result instanceof Scriptable && result != Undefined.instance) {
      return (Scriptable) result;
    }
    return newObject;
  }

  // write: prints the value through "_out" without a line break
  private static Object _c13(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object text, double textNum, Object[] args)
  {
    // void.class marks that the value came in the double parameter, so it is boxed before
    // printing.
    if (text == void.class) {
      text = OptRuntime.wrapDouble(textNum);
    }
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "_out"), "print", context),
        ScriptRuntime.lastStoredScriptable(context), text, context, scope);
    return Undefined.instance;
  }

  private final void _i13(Context context, Scriptable scope)
  {
    initScriptFunction(context, scope, "write");
  }

  private static Object _n13(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object text, double textNum, Object[] args)
  {
    Scriptable newObject = function.createObject(context, scope);
    Object result = _c13(function, context, scope, newObject, text, textNum, args);
    if (result instanceof Scriptable && result != Undefined.instance) {
      return (Scriptable) result;
    }
    return newObject;
  }

  // writeln: prints the value through "_out" followed by a line break
  private static Object _c14(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object text, double textNum, Object[] args)
  {
    if (text == void.class) {
      text = OptRuntime.wrapDouble(textNum);
    }
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "_out"), "println", context),
        ScriptRuntime.lastStoredScriptable(context), text, context, scope);
    return Undefined.instance;
  }

  private final void _i14(Context context, Scriptable scope)
  {
    initScriptFunction(context, scope, "writeln");
  }

  private static Object _n14(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object text, double textNum, Object[] args)
  {
    Scriptable newObject = function.createObject(context, scope);
    Object result = _c14(function, context, scope, newObject, text, textNum, args);
    if (result instanceof Scriptable && result != Undefined.instance) {
      return (Scriptable) result;
    }
    return newObject;
  }

  // trace: prints the message only when "__debug" is set
  private static Object _c15(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object message, double messageNum, Object[] args)
  {
    if (message == void.class) {
      message = OptRuntime.wrapDouble(messageNum);
    }
    // Uses script truthiness, so undefined, null, 0, NaN and "" all turn tracing off.
    if (ScriptRuntime.toBoolean(ScriptRuntime.name(context, scope, "__debug"))) {
      Function writelnFunction = ScriptRuntime.getNameFunctionAndThis("writeln", context, scope);
      Scriptable writelnThis = ScriptRuntime.lastStoredScriptable(context);
      Installer compiledWriteln = function._dcp._dt4;
      if (writelnFunction == compiledWriteln) {
        _c14(compiledWriteln, context, compiledWriteln.getParentScope(), writelnThis,
            ScriptRuntime.add("[TRACE]: ", message, context), 0.0, ScriptRuntime.emptyArgs);
      } else {
        writelnFunction.call(context, scope, writelnThis, new Object[] { ScriptRuntime.add("[TRACE]: ", message, context) });
      }
    }
    return Undefined.instance;
  }

  private final void _i15(Context context, Scriptable scope)
  {
    initScriptFunction(context, scope, "trace");
  }

  private static Object _n15(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object message, double messageNum, Object[] args)
  {
    Scriptable newObject = function.createObject(context, scope);
    Object result = _c15(function, context, scope, newObject, message, messageNum, args);
    if (result instanceof Scriptable && result != Undefined.instance) {
      return (Scriptable) result;
    }
    return newObject;
  }

  // appDie: prints the message and terminates the JVM with exit code -1
  private static Object _c16(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object message, double messageNum, Object[] args)
  {
    Function writelnFunction = ScriptRuntime.getNameFunctionAndThis("writeln", context, scope);
    Scriptable writelnThis = ScriptRuntime.lastStoredScriptable(context);
    Installer compiledWriteln = function._dcp._dt4;
    if (writelnFunction == compiledWriteln) {
      // Passes the raw pair on, since "_c14" unwraps a void.class marker itself. The generic call
      // below must unwrap it first.
      _c14(compiledWriteln, context, compiledWriteln.getParentScope(), writelnThis, message, messageNum, ScriptRuntime.emptyArgs);
    } else {
      writelnFunction.call(context, scope, writelnThis,
          new Object[] { message != void.class ? message : OptRuntime.wrapDouble(messageNum) });
    }
    Function blankWritelnFunction = ScriptRuntime.getNameFunctionAndThis("writeln", context, scope);
    Scriptable blankWritelnThis = ScriptRuntime.lastStoredScriptable(context);
    Installer blankCompiledWriteln = function._dcp._dt4;
    if (blankWritelnFunction == blankCompiledWriteln) {
      // println adds its own line break after "\n\n", so three line breaks follow the message.
      _c14(blankCompiledWriteln, context, blankCompiledWriteln.getParentScope(), blankWritelnThis, "\n\n", 0.0, ScriptRuntime.emptyArgs);
    } else {
      blankWritelnFunction.call(context, scope, blankWritelnThis, new Object[] { "\n\n" });
    }
    // System.exit(-1) does not return when it ends the process. On POSIX systems the status is
    // truncated to 8 bits, so -1 shows as 255.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
        scope, "java"), "lang", context), "System", context), "exit", context),
        ScriptRuntime.lastStoredScriptable(context), OptRuntime.minusOneObj, context, scope);
    return Undefined.instance;
  }

  private final void _i16(Context context, Scriptable scope)
  {
    initScriptFunction(context, scope, "appDie");
  }

  private static Object _n16(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object message, double messageNum, Object[] args)
  {
    Scriptable newObject = function.createObject(context, scope);
    Object result = _c16(function, context, scope, newObject, message, messageNum, args);
    if (result instanceof Scriptable && result != Undefined.instance) {
      return (Scriptable) result;
    }
    return newObject;
  }
}
