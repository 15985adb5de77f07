/*
 * Runs a training session by reading the integer "cmd" extra of each broadcast and changing the
 * fields of the MainService it holds, which the tasks it posts also read. Plan commands (2, 3)
 * pick a plan and show its wait screen, item commands (4, 7, 8, 9) load, finish and advance items
 * in itemArray, and counting commands (40, 42, 45, 83) raise doneCount and post a check task. Rest
 * countdowns are posted on service.handler as service.startTask, so several commands cancel them
 * with removeCallbacks before changing state. Replies go out through service.helper as numbered
 * commands, and speech goes through service.speech.
 */
package app.training;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.AppHelper;

/**
 * Keeps no state of its own; every case reads and writes the fields of the service passed to the
 * constructor, so any change here is seen by the service and by the tasks posted below.
 */
final class ServiceCommandReceiver extends BroadcastReceiver {

   final MainService service;

   ServiceCommandReceiver(MainService service) {
       this.service = service;
   }

   // Dispatches the commands broadcast to the training service.
   @Override public final void onReceive(Context context, Intent intent) {
       // A missing "cmd" extra gives -1, which no case matches, so the broadcast is ignored.
       int cmd = intent.getIntExtra("cmd", -1);
       Log.i("jw9", "收到信息!--" + cmd);
       switch (cmd) {
           // Cancels any pending startTask so the rest countdown cannot fire again, and records
           // lastTime, which command 10 later uses to measure elapsed time against countTime times
           // doneCount.
           case 39:
                service.isReady = true;
               service.handler.removeCallbacks(service.startTask);
               if (!service.running) {
                   service.running = true;
               }
               service.exceeded = false;
               service.lastTime = System.currentTimeMillis();
              service.helper.sendSimpleCommand(62);
               // Count type 3 starts with prompting and motionDetected already true and sends
               // state 44 instead of startCommand; other types clear the per-rep flags, set
               // pendingIndex to -1 and send the startCommand and stateCommand chosen by command 4
               // or 12.
               if (service.countType == 3) {
                  service.prompting = true;
                   service.motionDetected = true;
                  service.helper.sendCommandWithInt(17, 44);
                  service.prompting = true;
                   return;
               } else {
                  service.motionDetected = false;
                  service.paused = false;
                  service.pendingIndex = -1;
                  service.prompting = false;
                  service.helper.sendSimpleCommand(service.startCommand);
                  service.helper.sendCommandWithInt(17, service.stateCommand);
                   return;
               }
           // Commands 33 and 34 only mark that motion was seen; the next counting command reads
           // that flag.
           case 33:
              service.motionDetected = true;
               return;
           case 34:
              service.motionDetected = true;
               return;
           case 35:
               // doneCount is compared with the item's "count" value; above it, exceeded is set
               // and no state command is sent, but prompting becomes true either way.
               if (service.doneCount > AppHelper.optInt(service.stateJson,"count")) {
                  service.exceeded = true;
               } else {
                  service.helper.sendCommandWithInt(17, 33);
                  service.motionDetected = true;
               }
              service.prompting = true;
               return;
           case 40:
               // While stopped or suspended the count event is dropped and no check task is
               // posted; the same guard appears in commands 42, 45 and 83.
               if (service.stopped) {
               } else if (service.suspended) {
               } else {
                   // An event with no motion, no pause and an active prompt counts as a miss: the
                   // first two misses raise stepCount and send 57 with a 1500 ms delay, and the
                   // third, with stepCount at 2, resets it to 0, ends prompting and waits 500 ms.
                   if (!service.motionDetected && !service.paused && service.prompting) {
                      service.delayMs = 1500;
                       if (service.stepCount >= 2) {
                          service.stepCount = 0;
                          service.prompting = false;
                          service.delayMs = 500;
                       } else {
                          service.stepCount++;
                          service.helper.sendSimpleCommand(57);
                       }
                   } else {
                      // Otherwise the rep counts and the new total is sent as command 52.
                      // countDiff still holds the value from the previous event here, because it
                      // is only recomputed after this block, so the voice is chosen from that
                      // earlier difference.
                      service.doneCount++;
                       if (service.paused) {
                          service.helper.sendSimpleCommand(71);
                       }
                      service.helper.sendCommandWithString(52, String.valueOf(service.doneCount));
                       if (service.countDiff > 0) {
                          service.speech.speakNumber("jx.mp3", service.doneCount);
                       } else if (service.countDiff == 0) {
                          service.speech.playSound("jx.mp3");
                          service.speech.speakUtterance(String.valueOf(service.doneCount));
                       } else {
                          service.speech.speakNumber("yx.mp3", service.doneCount);
                       }
                      service.motionDetected = false;
                      service.paused = false;
                      service.delayMs = AppHelper.optInt(service.stateJson,"countTime");
                   }
                  // With targetCount 10 and doneCount 10, countDiff becomes 0, and if prompting is
                  // off the check task runs after 500 ms instead of delayMs.
                  service.countDiff = service.doneCount - service.targetCount;
                   if (service.countDiff == 0 && !service.prompting) {
                      service.delayMs = 500;
                   }
                   // Each event builds a new Handler bound to the looper of the thread running
                   // onReceive, so this task cannot be cancelled through service.handler.
                   new Handler().postDelayed(new CheckLevelEndTask(this), (long) service.delayMs);
               }
               return;
           case 41:
               // Commands 41 and 46 start a prompt with stepCount at 1 and mark motion as seen.
               service.prompting = true;
               service.stepCount = 1;
              service.motionDetected = true;
               return;
           case 42:
               if (service.stopped) {
               } else if (service.suspended) {
               } else {
                   // A rep counts when motion was seen or no prompt is active; unlike command 40,
                   // paused is neither checked nor cleared, and motionDetected stays set after the
                   // rep.
                   if (service.motionDetected || !service.prompting) {
                      service.doneCount++;
                      service.helper.sendCommandWithString(52, String.valueOf(service.doneCount));
                       if (service.countDiff > 0) {
                          service.speech.speakNumber("jx.mp3", service.doneCount);
                       } else if (service.countDiff == 0) {
                          service.speech.playSound("jx.mp3");
                          service.speech.speakUtterance(String.valueOf(service.doneCount));
                       } else {
                          service.speech.speakNumber("yx.mp3", service.doneCount);
                       }
                      service.delayMs = AppHelper.optInt(service.stateJson,"countTime");
                   } else {
                      // A miss raises stepCount, and the spoken tips depend on its new value and
                      // on no rep being done yet. At 3 or more, stepCount goes back to 0 and
                      // prompting ends, while command 57 is sent and the next check follows in
                      // 1000 ms on every miss.
                      service.stepCount++;
                       if (service.stepCount == 0) {
                          service.helper.sendDataPair(String.format(service.helper.resources.getString(R.string.msg_timer_start_static), 5), 3500);
                       }
                       // With targetCount 8 and no reps done, goSndTip is formatted with 8 - 0 = 8
                       // remaining.
                       if (service.stepCount == 1 && service.doneCount == 0) {
                          service.speech.speakQueued(AppHelper.optFormatString(service.stateJson, "goSndTip", service.targetCount - service.doneCount));
                       }
                       if (service.stepCount == 3 && service.doneCount == 0) {
                          service.speech.speakText("jtks.mp3", service.helper.getStringById(R.string.snd_static_start));
                       }
                       if (service.stepCount >= 3) {
                          service.stepCount = 0;
                          service.prompting = false;
                       }
                      service.helper.sendSimpleCommand(57);
                      service.delayMs = 1000;
                   }
                  // countDiff is updated only after the voice was chosen, so the next event's
                  // voice sees this event's result; CheckGameOverTask then runs after delayMs.
                  service.countDiff = service.doneCount - service.targetCount;
                   new Handler().postDelayed(new CheckGameOverTask(this), (long) service.delayMs);
               }
               return;
           case 43:
              service.prompting = true;
              service.motionDetected = true;
              service.helper.sendCommandWithInt(17, 44);
               return;
           case 44:
              service.motionDetected = false;
              service.helper.sendCommandWithInt(17, 43);
               return;
           case 45:
              // The shake threshold changes to 350 before the stopped and suspended checks, so it
              // applies even when the count is skipped.
              service.shakeDetector.setThreshold(350);
               if (service.stopped) {
               } else if (service.suspended) {
               } else {
                   // A rep counts when motion was seen, the service is paused or no prompt is
                   // active. Unlike command 40, a negative countDiff plays no voice for the new
                   // count.
                   if (service.motionDetected || service.paused || !service.prompting) {
                      service.doneCount++;
                       if (service.paused) {
                          service.helper.sendSimpleCommand(71);
                       }
                      service.helper.sendCommandWithString(52, String.valueOf(service.doneCount));
                       if (service.countDiff > 0) {
                          service.speech.speakNumber("jx.mp3", service.doneCount);
                       } else if (service.countDiff == 0) {
                          service.speech.playSound("jx.mp3");
                          service.speech.speakUtterance(String.valueOf(service.doneCount));
                       }
                      service.motionDetected = false;
                      service.paused = false;
                      service.delayMs = AppHelper.optInt(service.stateJson,"countTime");
                   } else if (service.stepCount >= 15) {
                      service.stepCount = 0;
                      service.prompting = false;
                      service.delayMs = 500;
                   } else {
                      service.stepCount++;
                       // Command 57 is sent on every miss while no rep is done; once reps exist it
                       // is sent only after stepCount passes 10.
                       if (service.stepCount <= 10 && service.doneCount != 0) {
                       } else {
                          service.helper.sendSimpleCommand(57);
                       }
                      service.delayMs = 1500;
                   }
                  // As in command 40, a zero difference with prompting off shortens the wait
                  // before CheckLevelEndAltTask to 500 ms.
                  service.countDiff = service.doneCount - service.targetCount;
                   if (service.countDiff == 0 && !service.prompting) {
                      service.delayMs = 500;
                   }
                   new Handler().postDelayed(new CheckLevelEndAltTask(this), (long) service.delayMs);
               }
               return;
           case 46:
              service.prompting = true;
               service.stepCount = 1;
              service.motionDetected = true;
               return;
           case 64:
              service.speech.enable();
              service.helper.putInt("soundType", 1);
               return;
           case 65:
              service.speech.disable();
              service.helper.putInt("soundType", 0);
               return;
           case 80:
               // Only the first element of the "data" array is read. A type-0 event stores its
               // name, start, step and unit under its id, and other types are ignored. A missing
               // key throws JSONException, which is printed, and the writes made before it stay in
               // place.
               JSONArray eventData = AppHelper.fetchJsonArray(intent.getStringExtra("data"));
               if (eventData != null && eventData.length() > 0) {
                   try {
                       JSONObject event = eventData.getJSONObject(0);
                       int receivedId = event.getInt("id");
                       switch (event.getInt("type")) {
                           case 0:
                              service.helper.putIndexedString("eventName", event.getString("name"), receivedId);
                              service.helper.putIndexedInt("eventStart", event.getInt("start"), receivedId);
                              service.helper.putIndexedInt("eventStep", event.getInt("step"), receivedId);
                              service.helper.putIndexedInt("eventUnit", event.getInt("unit"), receivedId);
                               break;
                           default:
                               break;
                       }
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }
               return;
           case 83:
              // Command 83 is the startCommand for count type 6. Each event counts a rep with no
              // prompt, miss or voice handling, and CheckRestTask follows after countTime.
              service.shakeDetector.setThreshold(350);
               if (service.stopped) {
               } else if (service.suspended) {
               } else {
                  service.doneCount++;
                  service.helper.sendCommandWithString(52, String.valueOf(service.doneCount));
                  service.countDiff = service.doneCount - service.targetCount;
                  service.delayMs = AppHelper.optInt(service.stateJson,"countTime");
                  new Handler().postDelayed(new CheckRestTask(this), (long) service.delayMs);
               }
               return;
           case 86:
              service.helper.putString("skin", intent.getStringExtra("data"));
               return;
           // Command 9 is sent only when the session is stopped; otherwise this command does
           // nothing.
           case 998:
               if (service.stopped) {
                  service.helper.sendSimpleCommand(9);
                   return;
               }
               return;
           case 0:
              // isReady is cleared before stopSelf, so command 39 must set it again in a later
              // session.
              service.isReady = false;
              service.stopSelf();
               return;
           case 2:
               // The int read gives -1 when "data" is absent or not an int, and the same extra is
               // then read as a JSON string. If that is null too, the nearest plan from
               // PlanScheduler is used, with planIndex taken from its "msgId".
               int planIndex = intent.getIntExtra("data", -1);
               if (planIndex >= 0) {
                  service.configJson = AppHelper.getObject(service.helper.getJsonArray("plans"), planIndex);
                  service.planIndex = planIndex;
               } else {
                   String planJson = intent.getStringExtra("data");
                   if (planJson != null) {
                      service.configJson = AppHelper.parseJsonObject(planJson);
                      service.planIndex = -1;
                   } else {
                      service.configJson = PlanScheduler.findNearestPlan(service.helper);
                      service.planIndex = AppHelper.optInt(service.configJson, "msgId");
                   }
               }
               // Only plan type 9 opens JianXiActivity, resetting itemIndex and suspended; other
               // types only keep the loaded plan in configJson.
               switch (AppHelper.optInt(service.configJson,"type")) {
                   case 9:
                      service.itemIndex = 0;
                      Intent shakeIntent = new Intent(service, JianXiActivity.class);
                       // A Service context needs NEW_TASK to start an activity.
                       shakeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                      service.startActivity(shakeIntent);
                       service.suspended = false;
                       return;
                   default:
                       return;
               }
           case 88:
               Intent listIntent = new Intent(service, planActivity.class);
               // NEW_TASK is required when starting an activity from a Service.
               listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              service.startActivity(listIntent);
              // Command 11 is sent after the plan list activity is started.
              service.helper.sendSimpleCommand(11);
               return;
           case 3:
               // Cancels the pending startTask, stores the current round key in lastNumber for
               // command 9, and sends the plan's type and wait texts as commands 6 to 56.
               // ReadStartTask runs 100 ms later, and the spoken wait tip is skipped while
               // suspended.
               service.handler.removeCallbacks(service.startTask);
              service.lastNumber = service.helper.getString("round", "r");
              service.helper.sendCommandWithInt(17, -1);
              service.helper.sendCommandWithInt(6, AppHelper.optInt(service.configJson,"type"));
              service.helper.sendCommandWithInt(19, AppHelper.optInt(service.configJson,"type"));
              service.helper.sendCommandWithInt(85, AppHelper.optInt(service.configJson,"type"));
              service.helper.sendCommandWithString(50, AppHelper.optString(service.configJson,"waitTitle"));
              service.helper.sendCommandWithString(51, AppHelper.optString(service.configJson,"waitLoop"));
              service.helper.sendCommandWithString(52, AppHelper.optString(service.configJson,"waitContent"));
              service.helper.sendCommandWithString(53, AppHelper.optString(service.configJson,"waitdUnit"));
              service.helper.sendCommandWithString(56, AppHelper.optString(service.configJson,"waitTxtTip"));
               if (!service.suspended) {
                  service.speech.speakQueued(AppHelper.optString(service.configJson,"waitSndTip"));
               }
               new Handler().postDelayed(new ReadStartTask(this), 100);
               return;
           case 13:
              // Flips suspended and reports the new state as command 11 when suspending and 12
              // when resuming.
              service.suspended = !service.suspended;
               if (service.suspended) {
                  service.helper.sendSimpleCommand(11);
                   return;
               } else {
                  service.helper.sendSimpleCommand(12);
                   return;
               }
           case 14:
              // stopped stays true until command 9 clears it after a round is used.
              service.stopped = true;
              service.helper.sendSimpleCommand(11);
               return;
           case 11:
              service.suspended = true;
               // The countdown is cancelled only when an item is running.
               if (service.running) {
                  service.handler.removeCallbacks(service.startTask);
                   return;
               }
               return;
           case 12:
              service.suspended = false;
               // Resuming does nothing more when stopped or when no item is running.
               if (service.stopped || !service.running) {
                   return;
               }
              service.handler.removeCallbacks(service.startTask);
              // Resuming restarts a fixed countdown of 10 steps of 1000 ms, with the tip formatted
              // with 10. A count type of 6 or any unlisted value keeps the startCommand and
              // stateCommand left by command 4.
              service.restCount = 10;
              service.restInterval = 1000;
              service.helper.sendCommandWithString(56, AppHelper.optFormatString(service.stateJson, "waitTxtTip", service.restCount));
              service.helper.sendCommandWithInt(17, 39);
               new Handler().postDelayed(new ArmShakeOnResumeTask(this), 5000);
               switch (service.countType) {
                   case 2:
                      service.startCommand = 40;
                      service.stateCommand = 41;
                       break;
                   case 3:
                      service.startCommand = 42;
                      service.stateCommand = 43;
                       break;
                   case 4:
                      service.startCommand = 38;
                      service.stateCommand = 33;
                       break;
                   case 5:
                      service.startCommand = 45;
                      service.stateCommand = 46;
                       break;
                   default:
               }
              // CountdownEndTask replaces startTask, so later removeCallbacks calls cancel this
              // countdown and not the earlier one.
              service.startTask = new CountdownEndTask(this);
              service.handler.postDelayed(service.startTask, (long) service.restInterval);
               return;
           case 20:
              service.countType = intent.getIntExtra("data", 0);
               return;
           case 17:
              service.displayState = intent.getIntExtra("data", 0);
               return;
           case 9:
              service.lastNumber = service.helper.getString("round", "r");
               // Caps the stored round count under lastNumber at 5 before reading it.
               if (service.helper.getInt(service.lastNumber, 0) > 5) {
                  service.helper.putInt(service.lastNumber, 5);
               }
               int roundsLeft = service.helper.getInt(service.lastNumber, 0);
               int completedLoops = service.helper.getInt("completedLoop", 0);
               // Rounds are used up only while completedLoop is 0 or less. With 3 rounds and
               // completedLoop 0, rounds drop to 2 and completedLoop becomes 1; later calls then
               // only raise completedLoop. With both at 0, command 14 is sent instead.
               if (roundsLeft > 0 || completedLoops > 0) {
                   if (completedLoops <= 0) {
                       int reducedRounds = service.helper.getInt(service.lastNumber, 0) - 1;
                      service.helper.putInt(service.lastNumber, reducedRounds);
                   }
                  service.helper.putInt("completedLoop", completedLoops + 1);
                  service.helper.putInt("xunIndex", service.helper.getInt("xunIndex", 0) + 1);
                   int totalCount = service.helper.getInt("xunCount", 0);
                   int fullStages = 0;
                   // For each event in eventArray, adds levelMaxT to the xunCount total, raises
                   // levelMax when levelMaxT is higher, copies stageT into stage, and counts the
                   // events whose stageT is at least 5.
                   for (int i = 0; i < service.eventArray.length(); i++) {
                       int id = service.helper.getIntAt(service.eventArray,"eventId",i);
                       int levelCount = service.helper.getIndexedInt("levelMaxT",0,id);
                       totalCount += levelCount;
                       if (levelCount > service.helper.getIndexedInt("levelMax",0,id)) {
                          service.helper.putIndexedInt("levelMax",levelCount,id);
                       }
                       int stageValue = service.helper.getIndexedInt("stageT",0,id);
                       if (stageValue >= 5) {
                           fullStages++;
                       }
                      service.helper.putIndexedInt("stage",stageValue,id);
                   }
                  service.helper.putInt("xunCount", totalCount);
                   // When every event has reached stage 5, each stage is set to -1; an empty
                   // eventArray also passes, since 0 >= 0.
                   if (fullStages >= service.eventArray.length()) {
                       for (int i = 0; i < service.eventArray.length(); i++) {
                          service.helper.putIndexedInt("stage",-1,service.helper.getIntAt(service.eventArray,"eventId",i));
                       }
                   }
                  // Clears stopped and restarts at the first item before sending command 3.
                  service.stopped = false;
                  service.itemIndex = 0;
                  service.helper.sendSimpleCommand(3);
                   return;
               }
              service.helper.sendSimpleCommand(14);
               return;
           case 7:
              // Advances to the next item, sending 4 while items remain and 9 after the last.
              service.itemIndex++;
               if (service.itemIndex < service.itemArray.length()) {
                  service.helper.sendSimpleCommand(4);
                   return;
               } else {
                  service.helper.sendSimpleCommand(9);
                   return;
               }
           case 8:
              service.handler.removeCallbacks(service.startTask);
               // Results are saved only when an item was loaded by command 4; doneCount is stored
               // as complete, levelMaxT, a per-day total, the running x total, endTime, and fail
               // reset to 0.
               if (service.stateJson == null) {
               } else {
                   try {
                      service.stateJson.put("complete", service.doneCount);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
                  service.helper.putIndexedInt("levelMaxT", service.doneCount, service.eventId);
                   if (service.helper.getInt(service.lastNumber, 0) > 5) {
                      service.helper.putInt(service.lastNumber, 5);
                   }
                   // The per-day key is the current date as yyyyMMdd in the default locale;
                   // DateFormat.format accepts the Long as milliseconds.
                   String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Long.valueOf(System.currentTimeMillis()));
                  service.helper.putIndexedInt(today, service.helper.getIndexedInt(today,0,service.eventId) + service.doneCount, service.eventId);
                  service.helper.putIndexedInt("x", service.helper.getIndexedInt("x",0,service.eventId) + service.doneCount, service.eventId);
                  service.helper.putIndexedLong("endTime", System.currentTimeMillis(), service.eventId);
                  service.helper.putIndexedInt("fail", 0, service.eventId);
               }
               int dataIndex = intent.getIntExtra("data", -1);
               // A data index n sets itemIndex to n - 1, so the increment in command 7 lands on
               // item n; with data 3, itemIndex becomes 2 and then 3.
               if (dataIndex >= 0) {
                  service.itemIndex = dataIndex - 1;
               }
              service.helper.sendSimpleCommand(7);
               return;
           case 4:
              service.handler.removeCallbacks(service.startTask);
              service.helper.sendSimpleCommand(60);
              service.stateJson = AppHelper.getObject(service.itemArray, service.itemIndex);
              service.eventId = AppHelper.optInt(service.stateJson,"eventId");
              service.helper.sendCommandWithInt(81, service.helper.getIntWithFallback(service.stateJson, "screenTime", service.eventId));
              // getIntOrResource supplies shakeSpeed for this event, and the value becomes the
              // shake threshold below.
              service.shakeSpeed = service.helper.getIntOrResource(service.stateJson, "shakeSpeed", service.eventId);
               // -1 from getIntOrResource falls back to 3500 before it becomes the shake
               // threshold.
               if (service.shakeSpeed == -1) {
                  service.shakeSpeed = 3500;
               }
              service.shakeDetector.setThreshold(service.shakeSpeed);
              // Resets the per-item state, so counts from the previous item do not carry over.
              service.running = false;
              service.motionDetected = false;
              service.doneCount = 0;
              service.targetCount = AppHelper.optInt(service.stateJson,"count");
              service.countType = AppHelper.optInt(service.stateJson,"countType");
              service.delayMs = AppHelper.optInt(service.stateJson,"countTime");
              // restCount is the whole seconds left of minRestTime since this event's last
              // endTime: with minRestTime 60000 and endTime 20000 ms ago, (60000 - 20000) / 1000 =
              // 40. Under 30 seconds, the rest becomes one intervalTime step, or none when
              // intervalTime is 0 or less; otherwise it ticks every 1000 ms.
              service.restCount = (int) ((service.helper.getIntWithFallback(service.stateJson, "minRestTime", service.eventId) - System.currentTimeMillis() + service.helper.getIndexedLong("endTime",service.eventId)) / 1000);
               if (service.restCount < 30) {
                   int intervalTime = service.helper.getIntWithFallback(service.stateJson, "intervalTime", service.eventId);
                   if (intervalTime > 0) {
                      service.restCount = 1;
                      service.restInterval = intervalTime;
                   } else {
                      service.restCount = 0;
                      service.restInterval = 0;
                   }
               } else {
                  service.restInterval = 1000;
               }
              service.helper.sendCommandWithInt(6, service.eventId);
              service.helper.sendCommandWithInt(19, service.countType);
              service.helper.sendCommandWithString(50, AppHelper.optString(service.stateJson,"title"));
              service.helper.sendCommandWithString(51, AppHelper.optString(service.stateJson,"loop"));
              service.helper.sendCommandWithString(52, String.valueOf(service.targetCount));
              service.helper.sendCommandWithString(53, AppHelper.optString(service.stateJson,"txtUnit"));
               // With restCount 40 and restInterval 1000 this is 40; with one 2500 ms interval it
               // is 2, since integer division drops the remainder.
               int waitSeconds = service.restCount * service.restInterval / 1000;
               if (!service.suspended) {
                  service.helper.sendCommandWithString(56, AppHelper.optFormatString(service.stateJson, "waitTxtTip", waitSeconds));
                  service.speech.speakQueued(AppHelper.optFormatString(service.stateJson, "waitSndTip", waitSeconds));
               }
               // Picks the commands that command 39 sends when counting starts; a type not listed
               // keeps the values from the previous item.
               switch (service.countType) {
                   case 2:
                      service.startCommand = 40;
                      service.stateCommand = 41;
                       break;
                   case 3:
                      service.startCommand = 42;
                      service.stateCommand = 43;
                       break;
                   case 4:
                      service.startCommand = 38;
                      service.stateCommand = 33;
                       break;
                   case 5:
                      service.startCommand = 45;
                      service.stateCommand = 46;
                       break;
                   case 6:
                      service.startCommand = 83;
                      service.stateCommand = -1;
                       break;
                   default:
                       break;
               }
              service.helper.sendCommandWithInt(17, 39);
              // ArmShakeTask runs on a new Handler after 5000 ms, while TickTask goes on
              // service.handler as startTask so that commands 3, 4, 8, 11, 12 and 39 can cancel
              // it.
              new Handler().postDelayed(new ArmShakeTask(this), 5000);
              service.startTask = new TickTask(this);
              service.handler.postDelayed(service.startTask, (long) service.restInterval);
               return;
           case 10:
               // Elapsed time runs from lastTime set by command 39. With countTime 2000 and 5
               // reps, any elapsed time over 10000 ms stores failCount 5, failTime and fail 1, and
               // command 7 follows either way.
               long elapsed = System.currentTimeMillis() - service.lastTime;
              service.speech.speakFormatted("wwc.wav");
               if (AppHelper.optInt(service.stateJson,"countTime") * service.doneCount < elapsed) {
                  service.helper.putIndexedInt("failCount", service.doneCount, service.eventId);
                  service.helper.putIndexedLong("failTime", System.currentTimeMillis(), service.eventId);
                  service.helper.putIndexedInt("fail", 1, service.eventId);
               }
              service.helper.sendSimpleCommand(7);
               return;
           default:
               return;
       }
   }
}
