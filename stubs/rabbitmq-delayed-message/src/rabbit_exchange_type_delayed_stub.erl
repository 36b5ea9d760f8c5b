%% Stand-in for RabbitMQ's delayed-message exchange plugin, which Debian does not ship
%% and no registry serves. It registers the exchange type x-delayed-message: a message
%% routes as the exchange's x-delayed-type argument says (direct, topic, fanout, headers);
%% one that carries a positive x-delay header is held that many milliseconds, then
%% published again to the same exchange without the header. Held messages live in memory
%% only and are lost when the broker stops.
-module(rabbit_exchange_type_delayed_stub).

-include_lib("rabbit_common/include/rabbit.hrl").
-include_lib("rabbit_common/include/rabbit_framing.hrl").

-behaviour(rabbit_exchange_type).

-export([description/0, serialise_events/0, route/2, validate/1, validate_binding/2,
         create/2, delete/3, policy_changed/2, add_binding/3, remove_bindings/3,
         assert_args_equivalence/2, info/1, info/2]).

-rabbit_boot_step({?MODULE,
                   [{description, "exchange type x-delayed-message (stand-in)"},
                    {mfa, {rabbit_registry, register,
                           [exchange, <<"x-delayed-message">>, ?MODULE]}},
                    {requires, rabbit_registry},
                    {enables, kernel_ready}]}).

-define(DELAY, <<"x-delay">>).
-define(TYPE_ARG, <<"x-delayed-type">>).

description() ->
    [{description, <<"Delayed message exchange (stand-in)">>}].

serialise_events() -> false.

route(X, Delivery = #delivery{message = Msg = #basic_message{content = Content0}}) ->
    Content = rabbit_binary_parser:ensure_content_decoded(Content0),
    case delay(Content) of
        Delay when is_integer(Delay), Delay > 0 ->
            Later = Msg#basic_message{content = rabbit_basic:map_headers(fun drop_delay/1, Content)},
            spawn(fun () ->
                          timer:sleep(Delay),
                          rabbit_basic:publish(rabbit_basic:delivery(false, false, Later, undefined))
                  end),
            [];
        _ ->
            (delegate(X)):route(X, Delivery)
    end.

validate(X = #exchange{arguments = Args}) ->
    case rabbit_misc:table_lookup(Args, ?TYPE_ARG) of
        {longstr, Type} ->
            case rabbit_registry:binary_to_type(Type) of
                {error, not_found} ->
                    rabbit_misc:protocol_error(precondition_failed,
                                               "Invalid x-delayed-type ~s", [Type]);
                _ ->
                    (delegate(X)):validate(X)
            end;
        _ ->
            rabbit_misc:protocol_error(precondition_failed,
                                       "Invalid argument, 'x-delayed-type' must be an existing exchange type", [])
    end.

validate_binding(X, B) -> (delegate(X)):validate_binding(X, B).
create(Tx, X) -> (delegate(X)):create(Tx, X).
delete(Tx, X, Bs) -> (delegate(X)):delete(Tx, X, Bs).
policy_changed(X1, X2) -> (delegate(X1)):policy_changed(X1, X2).
add_binding(Tx, X, B) -> (delegate(X)):add_binding(Tx, X, B).
remove_bindings(Tx, X, Bs) -> (delegate(X)):remove_bindings(Tx, X, Bs).
assert_args_equivalence(X, Args) -> rabbit_exchange:assert_args_equivalence(X, Args).
info(_X) -> [].
info(_X, _) -> [].

delegate(#exchange{arguments = Args}) ->
    {longstr, Type} = rabbit_misc:table_lookup(Args, ?TYPE_ARG),
    {ok, Module} = rabbit_registry:lookup_module(exchange, rabbit_registry:binary_to_type(Type)),
    Module.

delay(#content{properties = #'P_basic'{headers = Headers}}) ->
    case rabbit_misc:table_lookup(Headers, ?DELAY) of
        {_, Value} when is_integer(Value) -> Value;
        {longstr, Value} -> catch binary_to_integer(Value);
        _ -> undefined
    end.

drop_delay(undefined) -> undefined;
drop_delay(Headers) -> lists:keydelete(?DELAY, 1, Headers).
